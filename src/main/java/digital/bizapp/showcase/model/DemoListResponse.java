/*
 * Gson fills data with one DemoListData per element of the reply's "data" array; it stays null if
 * the key is absent.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the getBizAppDemoList reply.
 */
public class DemoListResponse {

    @SerializedName("data")
    @Expose
    private List<DemoListData> data;

    public List<DemoListData> getData() {
        return data;
    }
}
