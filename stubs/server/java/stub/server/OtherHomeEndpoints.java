// Replacement backend: the other version's API (/api/..., config.ApiUrls), Home part.
package stub.server;

class OtherHomeEndpoints {
    private final StubServer server;

    OtherHomeEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
