package jp.co.alvador.trimtab.y.android.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for recommendations; package names are sent as "package_names".
 */
public class UserParam {

    @Expose
    public String sex;

    @Expose
    public String age;

    @SerializedName("package_names")
    @Expose
    public List<String> packageNames;

    @Expose
    public int limit;

    /**
     * Leaves every field unset, so limit is 0 and the references are null.
     */
    public UserParam() {

    }

    public UserParam(String sex, String age, List<String> packageNames, int limit) {
        this.sex = sex;
        this.age = age;
        this.packageNames = packageNames;
        this.limit = limit;
    }

    /**
     * Defaults the limit to 10.
     */
    public UserParam(String sex, String age, List<String> packageNames) {
        this(sex, age, packageNames, 10);
    }
}
