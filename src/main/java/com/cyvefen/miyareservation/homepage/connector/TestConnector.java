/*
 * Minimal contract: a getInfo request answered by getInfoSucceed or Faild.
 */
package com.cyvefen.miyareservation.homepage.connector;

public interface TestConnector {
    interface View {
        void getInfoSucceed();
        void Faild();
    }

    interface Presenter {
        void getInfo();
    }
}
