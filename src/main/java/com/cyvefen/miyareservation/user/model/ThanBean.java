/*
 * Holds one OtherDividendBean, a list of others and a fold flag. Only the flag has a setter, so a
 * view can toggle it while the dividend entries stay read-only.
 */
package com.cyvefen.miyareservation.user.model;

import java.util.List;

public class ThanBean {
    private OtherDividendBean myDividend;
    private List<OtherDividendBean> otherDividend;
    /**
     * View state, false until setFold is called.
     */
    private boolean fold;

    public OtherDividendBean getMyDividend() {
        return myDividend;
    }

    public List<OtherDividendBean> getOtherDividend() {
        return otherDividend;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    /**
     * A name and dividend pair, both kept as strings and read-only.
     */
    public static class OtherDividendBean {
        private String name;
        private String dividend;

        public String getName() {
            return name;
        }

        public String getDividend() {
            return dividend;
        }
    }
}
