/*
 * Holds one sync reply page: result code, count still left, rows, full category list and per-row
 * errors, plus the highest and lowest row tx.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class SynTongBuListBean {
    public String resultCode = "";
    public int leftNum;
    public ArrayList<SynTongBuBean> list = new ArrayList<>();
    public ArrayList<SynCategoryBean> categoryListFull;
    public ArrayList<SynTongErrorBean> errorList;

    public long getTheMaxSynTx() {
        long max = 0;
        for (SynTongBuBean b : list) max = Math.max(max, b.tx);
        return max;
    }

    public long getTheMinSynTx() {
        long min = 0;
        // A min of 0 means none yet, so an empty list gives 0 and txs 5 then 3 give 3.
        for (SynTongBuBean b : list) if (min == 0 || b.tx < min) min = b.tx;
        return min;
    }
}
