// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge, DSBridge-Android 2.x), which no
// registry serves. An asynchronous bridge method hands its result to the page through it.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String retValue);
}
