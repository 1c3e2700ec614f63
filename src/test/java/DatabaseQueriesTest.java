/*
 * Runs each database check against orcl, mostly as system with the password manager, and passes
 * the SQL or parameter lists each one needs as named inputs. Tests that edit v$instance or
 * v$parameter put the old values back in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class DatabaseQueriesTest extends QueryInputs {

  private static Vector system(Object... namesAndValues) {
    return database("system", "manager", namesAndValues);
  }

  @Test
  public void versionQueryIsTrueWhenTheSqlReturnsARow() {
    assertEquals(true, new CSDBVersionQuery().performQuery(system("DBVersionSql", "select banner from v$version where banner like '%Release 10.2%'")));
    // Only the SQL changes between these calls: a query that returns no row gives false.
    assertEquals(false, new CSDBVersionQuery().performQuery(system("DBVersionSql", "select banner from v$version where banner like '%Release 11%'")));
  }

  @Test
  public void versionQueryPassesOverAnAddressThatIsDown() {
    // Host and Port each hold two addresses separated by #. The first, localhost on port 1, is
    // expected to refuse, and the result is still true through the second, localhost at PORT.
    assertEquals(true, new CSDBVersionQuery().performQuery(inputs("User", "system", "Password", "manager", "Host", "localhost#localhost",
        "Port", "1#" + PORT, "ServiceName", "orcl", "DBVersionSql", "select banner from v$version")));
  }

  @Test
  public void sidQueryReturnsTheInstanceName() {
    assertEquals("orcl", new CSDBGetSIDQUery().performQuery(system("DBSIDSql", "select value from v$parameter where name = 'instance_name'")));
  }

  @Test
  public void characterSetQueryComparesTheValue() {
    String sql = "select value from nls_database_parameters where parameter = 'NLS_CHARACTERSET'";
    // The result is true when the value the SQL returns equals Value. WE8ISO8859P1 differs from
    // this database's AL32UTF8 and so gives false.
    assertEquals(true, new CSDBNonAl32UTF8Query().performQuery(system("Sql", sql, "Value", "AL32UTF8")));
    assertEquals(false, new CSDBNonAl32UTF8Query().performQuery(system("Sql", sql, "Value", "WE8ISO8859P1")));
  }

  @Test
  public void schemaPasswordQueryTellsARightPasswordFromAWrongOne() {
    // Both calls log in as CONTENT, and only the password differs.
    assertEquals(true, new CSSchemaPasswordQuery().performQuery(database("CONTENT", "content")));
    assertEquals(false, new CSSchemaPasswordQuery().performQuery(database("CONTENT", "wrong")));
  }

  @Test
  public void patchCheckLooksForComponentsAtTheInstanceVersion() throws Exception {
    // The check passes while v$instance reads 10.2.0.1.0. Moving the instance version to
    // 10.2.0.3.0 makes it fail, and the finally block moves it back.
    assertEquals(true, new CSDBCheckPatch().performQuery(system()));
    try {
      sql("update v$instance set version = '10.2.0.3.0'");
      assertEquals(false, new CSDBCheckPatch().performQuery(system()));
    } finally {
      sql("update v$instance set version = '10.2.0.1.0'");
    }
  }

  @Test
  public void expressEditionCheckIsTrueOnlyForTheValueTrue() {
    String sql = "select case when count(*) > 0 then 'true' else 'false' end as value from v$version where banner like '%";
    // The SQL itself turns the banner match into the string true or false. This database's banner
    // matches Enterprise Edition, not Express Edition.
    assertEquals(false, new CSDBCheckXEEditionQuery().performQuery(system("ExpressEditionCheckSql", sql + "Express Edition%'")));
    assertEquals(true, new CSDBCheckXEEditionQuery().performQuery(system("ExpressEditionCheckSql", sql + "Enterprise Edition%'")));
  }

  @Test
  public void destFileParamQueryIsTrueForAValueThatIsNotBlank() {
    String sql = "select value from v$parameter where name = ";
    // db_create_file_dest gives false and db_name gives true here, so the former's value is blank
    // in this database.
    assertEquals(false, new CSDBDestFileParamQuery().performQuery(system("DestFileParamSql", sql + "'db_create_file_dest'")));
    assertEquals(true, new CSDBDestFileParamQuery().performQuery(system("DestFileParamSql", sql + "'db_name'")));
  }

  @Test
  public void parametersQueryMeetsTheInstallerMinimums() {
    Object result = new CSDBParametersQuery().performQuery(system("SID", "orcl",
        "dbParamNames", new String[] { "processes", "open_cursors", "db_block_size", "compatible", "dispatchers" },
        "dbParamValues", new String[] { "150", "300", "8192", "10.2.0.1.0", "" }));
    // Each result slot is 0 when the parameter at the same index meets its wanted value. The empty
    // wanted value given for dispatchers also yields 0.
    assertArrayEquals(new String[] { "0", "0", "0", "0", "0" }, (String[]) result);
  }

  @Test
  public void parametersQueryRulesForNumbersVersionsExactValuesAndMissingParameters() throws Exception {
    try {
      sql("insert into v$parameter values ('optimizer_features_enable', '10.2.0.1')");
      Object result = new CSDBParametersQuery().performQuery(system("SID", "orcl",
          "dbParamNames", new String[] { "processes", "processes", "optimizer_features_enable", "optimizer_features_enable",
                                         "optimizer_features_enable", "db_name", "db_name", "shared_servers" },
          "dbParamValues", new String[] { "100", "200", "10.1.0", "10.3.0", "9.2.0", "ORCL", "other", "1" }));
      assertArrayEquals(new String[] { "0", "1", "0", "1", "0", "0", "1", "2" }, (String[]) result);
    } finally {
      sql("delete from v$parameter where name = 'optimizer_features_enable'");
    }
  }

  @Test
  public void parametersQueryMeetsNoParameterWhenTheCheckFails() {
    Object result = new CSDBParametersQuery().performQuery(database("system", "wrong", "SID", "orcl",
        "dbParamNames", new String[] { "processes", "open_cursors" }, "dbParamValues", new String[] { "150", "300" }));
    // A failed login marks every parameter 2, the same code a missing parameter gets.
    assertArrayEquals(new String[] { "2", "2" }, (String[]) result);
  }

  @Test
  public void tableSpaceQueryFindsTheTablespaces() {
    Object result = new CSDBTableSpaceQuery().performQuery(system("dbTSNames", new String[] { "SYSTEM", "USERS", "CONTENT" }));
    // There are eight slots here for three names. SYSTEM and USERS exist and give 0, CONTENT does
    // not exist and gives 1, and the slots past the names stay null.
    assertArrayEquals(new String[] { "0", "0", "1", null, null, null, null, null }, (String[]) result);
  }

  @Test
  public void tableSpaceReqQueryComparesTheFreeSpaceInMegabytes() {
    Object result = new CSDBTableSpaceReqQuery().performQuery(system("dbTSNames", new String[] { "SYSAUX", "USERS", "CONTENT" },
                                                                     "dbTSSizes", new String[] { "10", "5", "1" }));
    // Sizes are wanted megabytes of free space. SYSAUX has at least 10 free and gives 0, USERS has
    // less than 5 and gives 1, and CONTENT, which does not exist, gives 2.
    assertArrayEquals(new String[] { "0", "1", "2" }, (String[]) result);
  }
}
