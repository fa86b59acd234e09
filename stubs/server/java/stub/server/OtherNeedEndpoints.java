// Replacement backend: the other version's API (/api/..., config.ApiUrls), Need part.
package stub.server;

class OtherNeedEndpoints {
    private final StubServer server;

    OtherNeedEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
