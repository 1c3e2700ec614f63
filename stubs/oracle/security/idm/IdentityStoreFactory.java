// Stand-in for Oracle's identity store API: a factory of identity stores, made with its environment.
package oracle.security.idm;

import java.util.Hashtable;

import javax.naming.NamingException;

public abstract class IdentityStoreFactory {

  protected Hashtable factoryEnv;

  public abstract IdentityStore getIdentityStoreInstance(Hashtable env) throws NamingException;
}
