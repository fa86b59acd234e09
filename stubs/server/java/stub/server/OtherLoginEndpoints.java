// Replacement backend: the other version's API (/api/..., config.ApiUrls), Login part.
package stub.server;

class OtherLoginEndpoints {
    private final StubServer server;

    OtherLoginEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
