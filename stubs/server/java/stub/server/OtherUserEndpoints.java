// Replacement backend: the other version's API (/api/..., config.ApiUrls), User part.
package stub.server;

class OtherUserEndpoints {
    private final StubServer server;

    OtherUserEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
