/*
 * Plain holder that pairs an update type with its update date-time string, both set through the
 * constructor or the setters.
 */
package valderia.libs.dbclass;

public class clsUpdateDateTime {
	private String mUpdateType;
	public String getUpdateType() {
		return mUpdateType;
	}
	public void setUpdateType(String pUpdateType) {
		this.mUpdateType = pUpdateType;
	}
	private String mUpdateDateTime;
	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}
	public void setUpdateDateTime(String pUpdateDateTime) {
		this.mUpdateDateTime = pUpdateDateTime;
	}
	
	public clsUpdateDateTime(String pUpdateType, String pUpdateDateTime)
	{
		this.mUpdateType = pUpdateType;
		this.mUpdateDateTime = pUpdateDateTime;
	}
	
}
