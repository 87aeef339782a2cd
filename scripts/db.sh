#!/usr/bin/env bash
# Local PostgreSQL for this data layer: installs Debian's postgresql if missing, starts a server
# in a folder of its own on localhost:5432 (password authentication), creates the roles and the
# database, and loads src/main/resources/gas.sql into it; beside it, the database moodle from
# stubs/moodle.sql.
#   scripts/db.sh          start; create and load the database if it does not exist
#   scripts/db.sh reset    start; drop, create and load the database anew
#   scripts/db.sh stop     stop the server
# Environment: GAS_PGDATA (data folder, default /var/tmp/gas-pgdata), GAS_DB (database name,
# default GASCogemita).
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=${GAS_PGDATA:-/var/tmp/gas-pgdata}
DB=${GAS_DB:-GASCogemita}
PORT=5432

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q && apt-get install -y -q postgresql
fi
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
as_pg() { if [ "$(id -u)" = 0 ]; then su postgres -s /bin/bash -c "$*"; else bash -c "$*"; fi; }
psql_su() { as_pg "$BIN/psql -h '$DATA' -p $PORT -U postgres -v ON_ERROR_STOP=1 -q $*"; }

if [ "${1:-}" = stop ]; then
    as_pg "$BIN/pg_ctl -D '$DATA' -m fast stop" || true
    exit 0
fi

if [ ! -f "$DATA/PG_VERSION" ]; then
    mkdir -p "$DATA"
    [ "$(id -u)" = 0 ] && chown postgres:postgres "$DATA"
    chmod 700 "$DATA"
    as_pg "$BIN/initdb -D '$DATA' -U postgres --auth-local=peer --auth-host=scram-sha-256 -E UTF8 --locale=C.UTF-8" >/dev/null
fi
if ! as_pg "$BIN/pg_ctl -D '$DATA' status" >/dev/null 2>&1; then
    as_pg "$BIN/pg_ctl -D '$DATA' -l '$DATA/server.log' -w -o \"-p $PORT -k '$DATA' -c listen_addresses=localhost\" start" >/dev/null
fi

psql_su -d postgres <<'SQL'
SET client_min_messages = warning;
DO $$ BEGIN
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'GASCOGEMITA') THEN CREATE ROLE "GASCOGEMITA" NOLOGIN; END IF;
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'gas') THEN CREATE ROLE gas LOGIN PASSWORD 'gas'; END IF;
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'moodle') THEN CREATE ROLE moodle LOGIN PASSWORD 'CHANGE_ME'; END IF;
END $$;
-- gas, the built-in administrator, creates the system's users: UsuarioDAO makes them ordinary
-- roles of the group, with CREATEROLE for those with the users permission.
ALTER ROLE gas SUPERUSER CREATEROLE;
GRANT "GASCOGEMITA" TO gas WITH ADMIN OPTION;
-- The code writes dates as dd/mm/yyyy text. The JDBC driver sends DateStyle=ISO when it
-- connects, which outranks any database or role setting and keeps the server's own field order;
-- so the day-first order is the server's default.
ALTER SYSTEM SET datestyle = 'ISO, DMY';
DO $$ BEGIN PERFORM pg_reload_conf(); END $$;
SQL
# the reload reaches new connections once the server has read it
for _ in $(seq 50); do
    [ "$(psql_su -d postgres -tA -c "\"show datestyle\"")" = "ISO, DMY" ] && break
    sleep 0.1
done

# load_db name owner password file: creates the database and loads the file, when it is missing
# or on reset
load_db() {
    exists=$(psql_su -d postgres -tA -c "\"select 1 from pg_database where datname = '$1'\"")
    if [ "$MODE" = reset ] || [ "$exists" != 1 ]; then
        psql_su -d postgres -c "\"set client_min_messages = warning\"" -c "\"drop database if exists \\\"$1\\\" with (force)\""
        psql_su -d postgres -c "\"create database \\\"$1\\\" owner $2\""
        PGPASSWORD=$3 "$BIN/psql" -h localhost -p $PORT -U "$2" -d "$1" -v ON_ERROR_STOP=1 -q -f "$4"
    fi
}
MODE=${1:-}
load_db "$DB" gas gas src/main/resources/gas.sql
# the e-learning database's stand-in, with the login that ConexionMoodle uses
load_db moodle moodle CHANGE_ME stubs/moodle.sql
echo "PostgreSQL on localhost:$PORT, database $DB (user gas, password gas)"
