// Stand-in for Alibaba Cloud real-person verification (not served by Maven Central): only the members this app calls.
package com.alibaba.security.realidentity;

/** Outcome of a verification. */
public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT,
    AUDIT_IN_AUDIT
}
