-- Stand-in for an Oracle 10.2.0.1.0 database: a fresh instance orcl in its plainest form, on PostgreSQL.
-- Logins: sys (superuser), system, and content, the Content Services schema; passwords in the README.
ALTER ROLE sys PASSWORD 'change_on_install';
CREATE ROLE system LOGIN PASSWORD 'manager';
GRANT pg_read_all_data TO system;
CREATE ROLE content LOGIN PASSWORD 'content';
CREATE DATABASE orcl;
\connect orcl

-- the dictionary views that the queries read, readable by every login
CREATE TABLE v$instance (instance_name text, version text);
INSERT INTO v$instance VALUES ('orcl', '10.2.0.1.0');

CREATE TABLE v$parameter (name text, value text);
INSERT INTO v$parameter VALUES
  ('processes', '150'), ('sessions', '170'), ('open_cursors', '300'), ('db_block_size', '8192'),
  ('compatible', '10.2.0.1.0'), ('instance_name', 'orcl'), ('db_name', 'orcl'),
  ('db_create_file_dest', NULL), ('dispatchers', '(PROTOCOL=TCP) (SERVICE=orclXDB)');

CREATE TABLE v$version (banner text);
INSERT INTO v$version VALUES
  ('Oracle Database 10g Enterprise Edition Release 10.2.0.1.0 - Prod'),
  ('PL/SQL Release 10.2.0.1.0 - Production'),
  ('NLSRTL Version 10.2.0.1.0 - Production');

CREATE TABLE nls_database_parameters (parameter text, value text);
INSERT INTO nls_database_parameters VALUES ('NLS_CHARACTERSET', 'AL32UTF8'), ('NLS_NCHAR_CHARACTERSET', 'AL16UTF16');

CREATE TABLE dba_registry (comp_id text, comp_name text, version text, status text);
INSERT INTO dba_registry VALUES
  ('CATALOG', 'Oracle Database Catalog Views', '10.2.0.1.0', 'VALID'),
  ('CATPROC', 'Oracle Database Packages and Types', '10.2.0.1.0', 'VALID'),
  ('XDB', 'Oracle XML Database', '10.2.0.1.0', 'VALID'),
  ('CONTEXT', 'Oracle Text', '10.2.0.1.0', 'VALID');

CREATE TABLE dba_tablespaces (tablespace_name text);
INSERT INTO dba_tablespaces VALUES ('SYSTEM'), ('SYSAUX'), ('UNDOTBS1'), ('TEMP'), ('USERS');

CREATE TABLE dba_free_space (tablespace_name text, bytes bigint);
INSERT INTO dba_free_space VALUES ('SYSTEM', 3145728), ('SYSAUX', 10485760), ('UNDOTBS1', 20971520), ('USERS', 4980736);

CREATE VIEW dba_users AS SELECT upper(rolname) AS username FROM pg_roles WHERE rolcanlogin;

GRANT SELECT ON ALL TABLES IN SCHEMA public TO PUBLIC;

-- the Content Services schema: its domain's credential manager property bundle, a row per property value
CREATE SCHEMA content AUTHORIZATION content;
CREATE TABLE content.idm_credential_manager (name text, value text, position int);
INSERT INTO content.idm_credential_manager VALUES
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.SecurityProviderType', 'THIRD_PARTY_LDAP_SERVER', 1),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapHost', 'localhost', 2),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapPort', '3890', 3),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapSslEnabled', 'false', 4),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapDirectoryVendor', 'OL', 5),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserSearchbases', 'ou=users,dc=example,dc=com', 6),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserObjectClasses', 'person', 7),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserObjectClasses', 'inetOrgPerson', 8),
  ('IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserNameAttribute', 'uid', 9);
ALTER TABLE content.idm_credential_manager OWNER TO content;
