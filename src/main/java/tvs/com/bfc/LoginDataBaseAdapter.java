/*
 * An empty class, with no fields or methods of its own.
 */
package tvs.com.bfc;

public class LoginDataBaseAdapter {
}
