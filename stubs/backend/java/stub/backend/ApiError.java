// An error reply of the backend stub: a non-2xx status with the JSON body {"code":"GGG-NNN","message":"..."}.
package stub.backend;

public final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String code;

    public ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
