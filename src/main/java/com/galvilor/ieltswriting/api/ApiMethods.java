/*
 * Declares the Retrofit endpoints of one PHP script, each picked by its function query parameter:
 * a form-encoded device registration POST, and three GETs for all categories, the subcategories of
 * a category and the questions of a subcategory.
 */
package com.galvilor.ieltswriting.api;

import com.galvilor.ieltswriting.api.entity.Category;
import com.galvilor.ieltswriting.api.entity.Question;
import com.galvilor.ieltswriting.api.entity.RegisterdeviceModel;
import com.galvilor.ieltswriting.api.entity.Subcategory;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiMethods {

    /**
     * The three fields go in the POST body as form-encoded pairs, while function stays in the URL
     * query.
     */
    @FormUrlEncoded
    @POST("getdata.php?function=registerdevice")
    Call<RegisterdeviceModel> getRegisterdevice(@Field("device_id") String deviceid,
                                                @Field("device_os") String deviceos,
                                                @Field("device_model") String devicemodel);


    @GET("getdata.php?function=category")
    Call<Category> getCategory();

    @GET("getdata.php?function=subcategory")
    Call<Subcategory> getSubCategory(@Query("category_id") String category_id);

    /**
     * The query key is sent exactly as subcagory_id.
     */
    @GET("getdata.php?function=question")
    Call<Question> getQuestion(@Query("subcagory_id") String subcagory_id);

}
