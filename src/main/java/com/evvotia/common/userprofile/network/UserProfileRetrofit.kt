/*
 * Builds one Retrofit client in the constructor, choosing the test or normal base URL from system
 * properties, and uses it to fetch an AdUserProfile with a blocking GET. Each call collects
 * package, version and device values into a query map. If no body comes back, it returns an empty
 * AdUserProfile.
 */
package com.evvotia.common.userprofile.network

import android.content.Context
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.utils.BuildUtils
import com.evvotia.common.utils.DeviceUtils
import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UserProfileRetrofit(isTest: Boolean){

    private var userProfileService: UserProfileService? = null

    init {
        //1:baseURl固定配置
        val baseUrl = System.getProperty("userprofile.base.url", "http://127.0.0.1:18080/")
        //读取测试域名
        val baseUrlTest = System.getProperty("userprofile.test.base.url", baseUrl)
        //2:断言是否为测试
        var retrofit = Retrofit.Builder()
                .baseUrl(if (isTest) baseUrlTest else baseUrl)
                //3:数据转化格式
                .addConverterFactory(GsonConverterFactory.create())
                .client(retryNetWorkHttpClient())
                .build()
        //5:创建 网络请求接口实例
        userProfileService = retrofit.create(UserProfileService::class.java)
    }

    /**
     * httClient 用于处理 retry
     */
    private fun retryNetWorkHttpClient(): OkHttpClient {
        // Connect and read each time out after 30000 ms, which surfaces as an IOException from
        // execute().
        return OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(HttpClientRetryInterceptor()).build()
    }

    @Throws(IOException::class)
    fun getUserProfile(context: Context,cnl:String): AdUserProfile {
        //对发送请求进行封装
        val response: Response<AdUserProfile>? = userProfileService?.adUserProfile(userProfileParams(context,cnl))?.execute()
        // execute() blocks the calling thread. A non-2xx reply has a null body, so server errors
        // give a default profile instead of an exception, while network failures still throw.
        return response?.body() ?: AdUserProfile()
    }

    private fun userProfileParams(context: Context,cnl: String?):Map<String,Any?>{
        val pkg = BuildUtils.getPackageName(context)
        val version = BuildUtils.getVersionCode(context)
        val did = DeviceUtils.getUid(context)
        val mcc = DeviceUtils.getMcc(context)
        val mnc = DeviceUtils.getMnc(context)
        val language = DeviceUtils.getOSLang(context)
        val region = DeviceUtils.getOSCountry(context)

        // A new random int on every call keeps otherwise identical queries from repeating.
        val random = Random().nextInt()

        val paramMap = HashMap<String, Any?>()
        paramMap["cv"] = version
        paramMap["cnl"] = cnl
        paramMap["pkg"] = pkg
        paramMap["did"] = did
        paramMap["mcc"] = mcc
        paramMap["mnc"] = mnc
        paramMap["lang"] = language
        paramMap["rgn"] = region
        paramMap["_random"] = random
        return paramMap
    }
}
