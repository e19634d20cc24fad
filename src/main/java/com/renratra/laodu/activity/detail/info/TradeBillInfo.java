package com.renratra.laodu.activity.detail.info;

import java.util.List;

/**
 * A page of bill rows as the wallet API answers it: {"rows": [{"tradedate", "tradedesc",
 * "tradenum"}, ...]}. The bills screen's beans share this form.
 */
public class TradeBillInfo {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String tradedate;
        private String tradedesc;
        private String tradenum;

        public String getTradedate() {
            return tradedate;
        }

        public String getTradedesc() {
            return tradedesc;
        }

        public String getTradenum() {
            return tradenum;
        }
    }
}
