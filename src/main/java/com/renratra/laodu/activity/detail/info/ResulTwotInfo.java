/*
 * Gson target for a calculating-power reply: a list of dated rows, each with three bonus values
 * kept as strings.
 */
package com.renratra.laodu.activity.detail.info;

import java.util.List;

/**
 * Calculating-power rows (MrbCalcForce): {"rows": [{"rq", "bonus1", "bonus2", "bonus3"}, ...]}.
 */
public class ResulTwotInfo {
    /**
     * Gson matches these fields by name, so renaming one breaks parsing; rows stays null when the
     * reply has no "rows" key.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String rq;
        private String bonus1;
        private String bonus2;
        private String bonus3;

        public String getRq() {
            return rq;
        }

        public String getBonus1() {
            return bonus1;
        }

        public String getBonus2() {
            return bonus2;
        }

        public String getBonus3() {
            return bonus3;
        }
    }
}
