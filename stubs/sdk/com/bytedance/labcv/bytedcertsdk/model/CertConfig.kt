// Stand-in for the face-certification options of Bytedance's (Volcano Engine) SDK.
package com.bytedance.labcv.bytedcertsdk.model

class CertConfig(val showGuide: Boolean, val showResult: Boolean, val needLiveness: Boolean)
