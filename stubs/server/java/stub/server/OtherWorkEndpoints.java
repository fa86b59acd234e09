// Replacement backend: the other version's API (/api/..., config.ApiUrls), Work part.
package stub.server;

class OtherWorkEndpoints {
    private final StubServer server;

    OtherWorkEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
