/*
 * Prints the fixed version string 2.5 to standard output when run.
 */
package air.com.cygame.mxy.sm;

public class GetVersionCode {
	public static void main(String[] args){
		System.out.println("2.5");
	}
}
