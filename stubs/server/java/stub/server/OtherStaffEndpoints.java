// Replacement backend: the other version's API (/api/..., config.ApiUrls), Staff part.
package stub.server;

class OtherStaffEndpoints {
    private final StubServer server;

    OtherStaffEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
