/*
 * Runs CSSchemaQueries against cs_version and cs_product tables that are created before each test
 * and dropped after it. The tables hold version 10.2.0.0.0 and product CS. Each case changes only
 * the expected version, the suite value or the SQL text, and checks which result constant is
 * chosen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CSSchemaQueriesTest extends QueryInputs {

  @Before
  public void makeTheSchemaVersionTables() throws Exception {
    sql("create table cs_version (value text)", "insert into cs_version values ('10.2.0.0.0')",
        "create table cs_product (value text)", "insert into cs_product values ('CS')");
  }

  @After
  public void dropTheSchemaVersionTables() throws Exception {
    // The tables are dropped after every test so that the next @Before can create them again
    // without a name clash.
    sql("drop table cs_version", "drop table cs_product");
  }

  /**
   * Logs in as system with the product SQL fixed to cs_product. The name SQL, version SQL,
   * SchemaVersion and SchemaAsSuiteVal differ from call to call.
   */
  private static Object schemaQuery(String nameSql, String versionSql, String version, String suite) {
    return new CSSchemaQueries().performQuery(database("system", "manager", "SchemaNameSql", nameSql, "SchemaVersionSql", versionSql,
        "SchemaProductSql", "select value from cs_product", "SchemaVersion", version, "SchemaAsSuiteVal", suite));
  }

  private static Object contentSchemaQuery(String version, String suite) {
    return schemaQuery("select username from dba_users where username = 'CONTENT'", "select value from cs_version", version, suite);
  }

  @Test
  public void anExistingSchemaAtTheSameVersionOfTheSuite() {
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_BOOL_FALSE_MATCHED_VER, contentSchemaQuery("10.2.0.0.0", "CS"));
  }

  @Test
  public void versionComparisons() {
    // The stored 10.2.0.0.0 is above both 10.1.0.0.0 and 9.2.0.0.0, so both give the GREATER_VER
    // constant.
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_VER, contentSchemaQuery("10.1.0.0.0", "CS"));
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_VER, contentSchemaQuery("9.2.0.0.0", "CS"));
    // An expected 10.3.0.0.0 is above the stored 10.2.0.0.0, and that gives OTHER_SCHEMA_TRUE
    // instead.
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE, contentSchemaQuery("10.3.0.0.0", "CS"));
    // The versions match, but suite AS is set against the stored product CS, which gives the error
    // constant for a non-AS schema.
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_SHOW_ERROR_NON_AS_SCHEMA, contentSchemaQuery("10.2.0.0.0", "AS"));
  }

  @Test
  public void aSchemaWithoutVersionTableIsAnotherSchemaAndNoSchemaIsAFirstInstance() {
    // cs_no_version is never created, so the version SQL fails and the existing CONTENT user
    // counts as another schema.
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE,
        schemaQuery("select username from dba_users where username = 'CONTENT'", "select value from cs_no_version", "10.2.0.0.0", "CS"));
    // No user is named NONE, so no schema is found and the result is the first-instance constant.
    assertEquals(CSSchemaQueries.SET_FIRST_INSTANCE_BOOL_TRUE,
        schemaQuery("select username from dba_users where username = 'NONE'", "select value from cs_version", "10.2.0.0.0", "CS"));
  }
}
