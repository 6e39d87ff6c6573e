package bif.com.mva.services;

/**
 * Internal server response interface. Per module, this interface will be implemented 
 * to get the callback from the server module.
 */
public interface ServerResponseInterface
{
    /**
     * On success from server.
     *
     * @param response the response
     */
    void OnSuccessFromServer(String response);


    /**
     * On failure from server.
     *
     * @param cause the cause
     */
    void OnFailureFromServer(String cause);


    /**
     * On error.
     *
     * @param cause the cause
     */
    void OnError(String cause);


}
