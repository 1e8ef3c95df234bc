/*
 * Pairs a reserve-time ID with its start-time string, and both default to empty. It is plain data:
 * it is not Parcelable and has no SOAP or Cursor constructor.
 */
package com.valderia.audi.dbclass;

public class clsValidReserveTime {
    private String mReserveTimeID = "";
    private String mStartTime = "";

    public clsValidReserveTime(){
        mReserveTimeID = "";
        mStartTime = "";
    }

    public clsValidReserveTime(String aReserveTimeID,String aStartTime) {
        this.mReserveTimeID = aReserveTimeID;
        this.mStartTime = aStartTime;
    }

    public String getReserveTimeID() {
        return mReserveTimeID;
    }

    public void setReserveTimeID(String aReserveTimeID) {
        this.mReserveTimeID = aReserveTimeID;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String aStartTime) {
        this.mStartTime = aStartTime;
    }
}
