// Stand-in for DSBridge's OnReturnValue (wendu.dsbridge, DSBridge-Android 2.x), which no registry
// serves. Receives what a page function called through DWebView.callHandler returned.
package wendu.dsbridge;

public interface OnReturnValue {
    void onValue(String retValue);
}
