// Stand-in for Oracle's identity store API: makes the named identity store factory.
package oracle.security.idm;

import java.util.Hashtable;

public class IdentityStoreFactoryBuilder {

  public IdentityStoreFactory getIdentityStoreFactory(String className, Hashtable env) throws ReflectiveOperationException {
    IdentityStoreFactory factory = (IdentityStoreFactory) Class.forName(className).getDeclaredConstructor().newInstance();
    factory.factoryEnv = env;
    return factory;
  }
}
