/*
 * Runs a license check at most once per day and keeps its outcome in an AES-encrypted "license"
 * file in the app cache directory. When the device is online and the stored record is over a day
 * old, checkLicense builds the request fields and checkLicenseTask puts them into a sorted map,
 * signs them and posts them as JSON. The response or failure becomes a LicenseMessage, which
 * writeJsonFile stores. getLicenseMessage reads the file back, and the last check time and the
 * offline count are taken from that record. Offline, only a "NetWork Error" record with a raised
 * count is written.
 */
package com.duanqu.qupai.license;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.duanqu.qupai.jackson.JSONSupportImpl;
import com.duanqu.qupai.utils.MapUtil;
import com.duanqu.qupai.utils.SingnatureUtils;
import com.duanqu.qupaiokhttp.HttpRequest;
import com.duanqu.qupaiokhttp.RequestParams;
import com.duanqu.qupaiokhttp.StringHttpRequestCallback;
import com.duanqu.qupaisdk.tools.DeviceUtils;
import com.duanqu.qupaisdk.tools.JsonFormatUtils;
import com.duanqu.qupaisdk.tools.ManifestUtils;
import com.duanqu.qupaisdk.tools.StorageUtils;
import com.duanqu.qupaisdk.tools.coder.AESCoder;
import com.duanqu.qupaisdk.tools.io.FileUtils;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;

import static com.duanqu.qupai.license.LicenseConfig.*;

public class LicenseImpl implements LicenseInterface,MyHttpCycleContext {

    private Context mContext;
    private static LicenseImpl instance;
    /**
     * The value is "HmacMD5", and it is used both for the key spec and for the Mac instance.
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacMD5";
    private JSONSupportImpl jsonSupport = new JSONSupportImpl();
    /**
     * One day in milliseconds (86,400,000), compared with differences of
     * System.currentTimeMillis().
     */
    private long OneDayTimes = 24*60*60*1000;
    private int SDK_VERSION_CODE = 9003;
    private int SDK_PLATFORM =0;
    /**
     * Both fields are overwritten by every checkLicenseTask call; the signing steps pass values
     * through them.
     */
    String hash_str;
    String sign;
    /**
     * The same key must be used by writeJsonFile to encrypt and by getLicenseMessage to decrypt,
     * or stored records cannot be read back.
     */
    String password = "<license-password>";

    public LicenseImpl(Context context) {
        mContext = context;
    }

    /**
     * Only the Context from the first call is kept; later calls ignore their argument and return
     * that first instance.
     */
    public static LicenseImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (LicenseImpl.class) {
                if (instance == null) {
                    instance = new LicenseImpl(context);
                }
            }
        }
        return instance;
    }

    public void checkLicense() {
        if (DeviceUtils.isOnline(getContext())) {
            //networks is ok
            //check time
            if((System.currentTimeMillis()-getLastTime()) > OneDayTimes){
                //已经过了一天，Post data
                // create parames
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put(SDKVERSIONCODE, SDK_VERSION_CODE);
                paramMap.put(SDKVERSION, "Android/" + ManifestUtils.getVersionName(getContext()));
                paramMap.put(PLATFORM, SDK_PLATFORM);
                paramMap.put(PACKAGENAME, getContext().getPackageName().toString());
                paramMap.put(SIGNATURE, SingnatureUtils.getSingInfo(getContext()).toString());
                paramMap.put(NONCE, UUID.randomUUID().toString());
                // Time is sent in seconds, so 12,345 ms becomes 12.
                paramMap.put(TIME, System.currentTimeMillis()/1000);

                checkLicenseTask(paramMap);

            }

        }else {
            //NO network
            if((System.currentTimeMillis()-getLastTime()) > OneDayTimes){
                //已经过了一天，write file
                LicenseMessage message = coverLicenseMessage(10002,"NetWork Error",false);
                writeJsonFile(message);
            }
        }
    }

    @Override
    public void checkLicenseTask(Map<String, Object> paramCheck) {

        // A TreeMap sorts the keys, so the signed string always has the order nonce, packageName,
        // platform, sdkVersion, sdkVersionCode, signature, time.
        Map<String,Object> treemap = new TreeMap<String, Object>();
        // Each field is passed to MapUtil.parseMapValue along with the matching LicenseConfig
        // default.
        treemap.put(SDKVERSIONCODE,MapUtil.parseMapValue(paramCheck,SDKVERSIONCODE,DEFAULT_SDKVERSIONCODE));
        treemap.put(SDKVERSION,MapUtil.parseMapValue(paramCheck,SDKVERSION,DEFAULT_SDKVERSION));
        treemap.put(PLATFORM,MapUtil.parseMapValue(paramCheck,PLATFORM,DEFAULT_PLATFORM));
        treemap.put(NONCE,MapUtil.parseMapValue(paramCheck,NONCE,DEFAULT_NONCE));
        treemap.put(TIME,MapUtil.parseMapValue(paramCheck,TIME,DEFAULT_TIME));
        treemap.put(PACKAGENAME,MapUtil.parseMapValue(paramCheck,PACKAGENAME,DEFAULT_PACKAGENAME));
        treemap.put(SIGNATURE, MapUtil.parseMapValue(paramCheck, LicenseConfig.SIGNATURE, DEFAULT_SIGNATURE));

        try {
            hash_str = getHashUrl(treemap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // HMAC keyed with this request's nonce over the encoded query string, then Base64
            // without line breaks.
            sign = Base64.encodeToString(calculateRFC2104HMAC2Bytes(String.valueOf(treemap.get(NONCE)), hash_str), Base64.NO_WRAP);

        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // The sign entry is added only after hashing, so it is not part of the signed string, but
        // it is part of the JSON body.
        treemap.put(SIGN,sign);
        RequestParams params = new RequestParams();
        params.addHeader("Content-type","application/json");

        try {
            params.setRequestBodyString(jsonSupport.readMapToString(treemap));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Both callbacks pass isOnline=true, so any server reply or HTTP failure resets the
        // offline count to 0 and stamps a new check time.
        HttpRequest.post("https://l.auth.license.example/auth", params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, String s) {
                super.onSuccess(headers, s);
                try {
                    LicenseResponse licenseResponse = jsonSupport.readValue(s,LicenseResponse.class);
                    LicenseMessage message = coverLicenseMessage(licenseResponse.getCode(), licenseResponse.getMessage(), true);
                    writeJsonFile(message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMessage) {
                super.onFailure(httpCode, errorMessage);
                // The HTTP status goes through checkLicenseType; for example, 500 falls outside
                // every listed range and is recorded as normal, while 301 becomes ServerError.
                LicenseMessage message = coverLicenseMessage(httpCode, errorMessage, true);
                writeJsonFile(message);
            }
        });
    }

    /**
     * Online results reset checkNum to 0. Offline results add one to the stored count, for example
     * a stored 2 becomes 3.
     */
    private LicenseMessage coverLicenseMessage(int code,String message,boolean isOnline){
        LicenseMessage licenseMessage = new LicenseMessage();
        if(isOnline){
            licenseMessage.setCheckNum(0);
            licenseMessage.setMessage(message);
        }else{
            licenseMessage.setCheckNum(getCheckLicenseNum()+1);
            licenseMessage.setMessage(message);
        }
        licenseMessage.setLicenseType(checkLicenseType(code));
        // Stored in milliseconds, which is the unit getLastTime's caller compares against.
        licenseMessage.setLastCheckTime(System.currentTimeMillis());
        licenseMessage.setHasNetWork(isOnline);
        return licenseMessage;
    }

    /**
     * Returns 0 when no record can be read. Each call to getLicenseMessage reads and decrypts the
     * file again.
     */
    private int getCheckLicenseNum(){
        if(getLicenseMessage() == null){
            return 0;
        }
        return getLicenseMessage().getCheckNum();
    }

    private long getLastTime(){
        if(getLicenseMessage() == null){
            return 0;
        }
        return getLicenseMessage().getLastCheckTime();
    }

    /**
     * An empty file is created if none exists, and empty content returns null. A decryption or
     * parse failure also ends with null, because message is still unassigned when the exception is
     * caught.
     */
    public LicenseMessage getLicenseMessage(){
        LicenseMessage message = null;
        try{
            // This path must match the one in writeJsonFile.
            File file = new File(StorageUtils.getCacheDirectory(getContext()).getAbsoluteFile() + "/license");
            if(!file.exists()){
                file.createNewFile();
            }
            String str = FileUtils.readFileToString(file);
            try {
                if(TextUtils.isEmpty(str)){
                    return null;
                }else{
                    String decrypt = AESCoder.decrypt(password,str);
                    message = jsonSupport.readValue(decrypt,LicenseMessage.class);
                    return message;
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }catch (IOException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Serialises the message, formats the JSON, encrypts it with the password and writes the
     * ciphertext to the same "license" file.
     */
    private void writeJsonFile(LicenseMessage message){
        try{
            File file = new File(StorageUtils.getCacheDirectory(getContext()).getAbsoluteFile() + "/license");
            if(!file.exists()){
                file.createNewFile();
            }
            try {
                String str = jsonSupport.writeValue(message);
                str = JsonFormatUtils.formatJson(str);
                String encrypt = AESCoder.encrypt(password,str);
                FileUtils.write(file,encrypt);
            } catch (GeneralSecurityException e) {
            }catch (Exception e) {
                e.printStackTrace();
            }

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 200 is normal, 101 overdue, 102 invalid, 202 to 299 PopNews, 300 to 399 ServerError and
     * 10002 CloseNetWork. Any other code, including 201, falls through to normal.
     */
    private LicenseType checkLicenseType(int code) {
        if (code == 200) {
            return LicenseType.normal;
        } else if (code == 101) {
            return LicenseType.overdue;
        } else if (code == 102) {
            return LicenseType.invalid;
        } else if ((code > 201) && (code < 300)) {
            return LicenseType.PopNews;
        } else if ((code >= 300) && (code < 400)) {
            return LicenseType.ServerError;
        } else if (code == 10002) {
            return LicenseType.CloseNetWork;
        } else
            return LicenseType.normal;
    }

    /**
     * Joins URL-encoded key=value pairs with "&" in the map's iteration order, then drops the
     * trailing "&". For example, {a=1, b="x y"} gives "a=1&b=x+y". An empty map makes substring(0,
     * -1) throw StringIndexOutOfBoundsException.
     */
    public static String getHashUrl(Map<String, Object> map) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,Object> entry = (Map.Entry)iterator.next();
            builder.append(urlEncode(entry.getKey()));
            builder.append("=");
            builder.append(urlEncode(entry.getValue()));
            builder.append("&");
        }
        return builder.substring(0, -1 + builder.length());
    }

    /**
     * The key and data are converted with the platform default charset. With HmacMD5 the result is
     * the raw 16-byte digest.
     */
    public static byte[] calculateRFC2104HMAC2Bytes(String key, String data) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(keySpec);
        byte[] dataBytes = data.getBytes();
        return mac.doFinal(dataBytes);
    }

    /**
     * A null value encodes as "", so its pair becomes "key=". URLEncoder turns spaces into "+".
     */
    public static String urlEncode(Object value) throws UnsupportedEncodingException {
        if (value == null) {
            return "";
        }
        return URLEncoder.encode(String.valueOf(value), "utf8");
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }
}
