/*
 * Holds a mutable outcome made of a ResultType, a response string and an exception. Each field
 * stays null until its package-private setter is called.
 */
package fm.icelink.callstats;

class Result {

    private Exception _exception;
    Exception getException() {
        return _exception;
    }

    private String _response;
    String getResponse() {
        return _response;
    }

    private ResultType _type;
    ResultType getType() {
        return _type;
    }

    public Result() {
    }

    void setException(Exception value) {
        _exception = value;
    }

    void setResponse(String value) {
        _response = value;
    }

    void setType(ResultType value) {
        _type = value;
    }

}
