// Stand-in for the callbacks of Bytedance's (Volcano Engine) face-certification SDK.
package com.bytedance.labcv.bytedcertsdk.callback;

public interface SDKCallBack {
    interface StringResultCallback {
        void onResultFinish(String result);
    }

    interface FaceCertCallback {
        void onResult(int resultCode, String errorInfo, String result);
    }
}
