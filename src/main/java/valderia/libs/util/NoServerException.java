/*
 * Checked exception that getVehicles declares; it adds no fields or message of its own.
 */
package valderia.libs.util;

public class NoServerException extends Exception {

	private static final long serialVersionUID = 467370249776948948L;

}
