// Stand-in for Oracle's identity store API: a user found in the identity store.
package oracle.security.idm;

public class User {
}
