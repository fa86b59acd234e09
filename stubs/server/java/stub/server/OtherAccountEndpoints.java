// Replacement backend: the other version's API (/api/..., config.ApiUrls), Account part.
package stub.server;

class OtherAccountEndpoints {
    private final StubServer server;

    OtherAccountEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
