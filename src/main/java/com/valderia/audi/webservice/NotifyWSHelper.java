/*
 * Registers and unregisters a device token with the web service. Each of the three calls catches
 * NoServerException and prints it instead of passing it on. Only the one-argument register reports
 * a result: true once InvokeMethod returns without throwing. None of the methods inspects the
 * response content.
 */
package com.valderia.audi.webservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

public class NotifyWSHelper extends WebServerHelper {

    public NotifyWSHelper(Context context) {
        super(context);
    }

    /**
     * Returns false only when NoServerException is thrown. Any response, including null, counts as
     * success.
     */
    public boolean RegAndroidDTToDataBase(String pDeviceToken) {
        boolean blnResult = false;
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pDeviceToken", pDeviceToken));
        try{
            InvokeMethod("http://service.example/ws.asmx", "RegAndroidDTToDataBase", oList);
            blnResult = true;
        }
        catch (NoServerException ex)
        {
            ex.printStackTrace();
        }
        return blnResult;
    }

    /**
     * Same web method as the one-argument overload, with the user ID added as a second parameter.
     * This overload gives the caller no result.
     */
    public void RegAndroidDTToDataBase(String pDeviceToken,String pUserID) {
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pDeviceToken", pDeviceToken));
        oList.add(new clsParameterList("pUserID", pUserID));
        try{
            InvokeMethod("http://service.example/ws.asmx", "RegAndroidDTToDataBase", oList);
        }
        catch (NoServerException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the token was removed.
     */
    public void UnRegAndroidDTToDataBase(String pDeviceToken) {
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pDeviceToken", pDeviceToken));
        try{
            InvokeMethod("http://service.example/ws.asmx", "UnRegAndroidDTToDataBase", oList);
        }
        catch (NoServerException ex)
        {
            ex.printStackTrace();
        }
    }
}
