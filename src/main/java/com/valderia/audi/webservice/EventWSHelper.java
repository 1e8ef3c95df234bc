/*
 * Wraps two SOAP web methods for events on top of WebServerHelper.InvokeMethod: adding a user to
 * an event, and fetching one page of events. Each builds an ordered list of named parameters and
 * invokes the method by name. A null response becomes a default value instead of an error.
 * getEvents hands a non-null response to parseEvents, which walks a fixed nesting of properties
 * down to the event rows.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.util.Log;

import com.valderia.audi.dbclass.clsEvents;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class EventWSHelper extends WebServerHelper {
    public EventWSHelper(Context context) {
        super(context);
    }

    /**
     * Returns -1 when the response is null. Otherwise it returns the integer under
     * addEventParticipantResult, with 0 given as the default argument to GetIntValue.
     * NoServerException from InvokeMethod reaches the caller.
     */
    public int addEventParticipant(String pEventID, String pUserID) throws NoServerException {
        int oResult = -1;
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pEventID", pEventID));
        oList.add(new clsParameterList("pUserID", pUserID));
        SoapObject response = InvokeMethod("http://service.example/ws.asmx", "addEventParticipant", oList);
        if (response != null)
            oResult = SoapParseUtils.GetIntValue(response, "addEventParticipantResult", 0);
        return oResult;
    }

    /**
     * The page size and page index are sent unchanged. A null response yields an empty list rather
     * than null.
     */
    public List<clsEvents> getEvents(int pPageSize, int pPageIndex) throws NoServerException {
        List<clsEvents> resultlist = new ArrayList<clsEvents>();
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pPageSize", pPageSize));
        oList.add(new clsParameterList("pPageIndex", pPageIndex));
        SoapObject response = InvokeMethod("http://service.example/ws.asmx", "getEvents", oList);

        if (response != null)
            resultlist = parseEvents(response);
        return resultlist;
    }

    /**
     * Walks property 0 of the response, then its property 1, then that object's property 0; each
     * child of the last object becomes one clsEvents. Any exception, such as a cast failure on a
     * non-object property, is caught, and the rows built so far are returned. Example: if the
     * fourth row fails, the list holds the first three.
     */
    private List<clsEvents> parseEvents(SoapObject response){
        List<clsEvents> resultlist = new ArrayList<clsEvents>();
        try{
            SoapObject resultObject = (SoapObject) response.getProperty(0);
            if (resultObject != null && resultObject.getPropertyCount() > 0) {
                SoapObject dataObject = (SoapObject) resultObject.getProperty(1);
                if (dataObject != null && dataObject.getPropertyCount() > 0) {
                    SoapObject itemsObject = (SoapObject) dataObject.getProperty(0);
                    if (itemsObject != null && itemsObject.getPropertyCount() > 0) {
                        for (int i = 0; i < itemsObject.getPropertyCount(); i++)
                        {
                            SoapObject soapChilds = (SoapObject) itemsObject.getProperty(i);
                            Log.i("WebserviceHelper", ">>>>>" + soapChilds.toString());
                            resultlist.add(new clsEvents(soapChilds));
                        }
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return resultlist;
    }
}
