/*
 * Constants shared by the framework and the SDK bridges.
 */
package com.gallaria.cisframework;

public class Defines {
    public enum CISNativeUnitTestStatus {
        Pending, Success, Failed
    }

    public enum APICommonError {
        /**
         * getValue gives -1 for Unknown.
         */
        Unknown(-1);

        private final int m_value;

        APICommonError(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * GetSDKId looks this up with valueOf, so the "protocol" property must spell "Analytics"
     * exactly.
     */
    public enum ProtocolCategory {
        Analytics
    }

    public enum AnalyticsSpecialEvent {
    }
}
