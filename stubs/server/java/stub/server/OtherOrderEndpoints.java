// Replacement backend: the other version's API (/api/..., config.ApiUrls), Order part.
package stub.server;

class OtherOrderEndpoints {
    private final StubServer server;

    OtherOrderEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
