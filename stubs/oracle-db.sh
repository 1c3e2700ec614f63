#!/usr/bin/env bash
# Stand-in for the Oracle database server: a private PostgreSQL 15 cluster on localhost port
# ${ORACLE_DB_PORT:-1521}, loaded with stubs/oracle-db.sql.  Usage: oracle-db.sh start|stop
set -e
port=${ORACLE_DB_PORT:-1521}
data=${TMPDIR:-/tmp}/oracle-db-$port
export PATH=/usr/lib/postgresql/15/bin:$PATH
command -v initdb >/dev/null || { apt-get update -q && apt-get install -y -q postgresql-15; }
pg() { runuser -u postgres -- "$@"; }

case "$1" in
  start)
    if [ -d "$data" ] && pg pg_ctl status -D "$data" >/dev/null; then
      exit 0
    fi
    rm -rf "$data" && mkdir -p "$data" && chown postgres "$data"
    pg initdb -D "$data" -U sys -E UTF8 --locale=C --auth-local=trust --auth-host=scram-sha-256 >/dev/null
    pg pg_ctl start -w -D "$data" -l "$data/server.log" -o "-p $port -k $data -c listen_addresses=localhost" >/dev/null
    pg psql -q -v ON_ERROR_STOP=1 -h "$data" -p "$port" -U sys -d postgres < "$(dirname "$0")/oracle-db.sql"
    ;;
  stop)
    pg pg_ctl stop -D "$data" -m fast
    ;;
  *)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
