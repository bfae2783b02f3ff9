#!/usr/bin/env bash
# Starts or stops the Parse server that the app's Parse SDK talks to: PostgreSQL from Debian's packages and
# parse-server from the npm registry (installed into tools/parse-server/node_modules), on 127.0.0.1:1337/parse.
# Usage: bash tools/parse-server.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/parse-server"
case "${1:-start}" in
start)
  if ! command -v pg_ctlcluster >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -qq postgresql >/dev/null
  fi
  cluster=$(pg_lsclusters -h | awk 'NR==1 {print $1" "$2}')
  pg_ctlcluster $cluster start 2>/dev/null || true
  # each start begins with an empty database
  su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 ||
    su postgres -c "psql -qc \"CREATE USER parse WITH PASSWORD 'parse'\""
  su postgres -c "psql -qc 'DROP DATABASE IF EXISTS parse WITH (FORCE)' -c 'CREATE DATABASE parse OWNER parse'"
  [ -d node_modules/parse-server ] || npm install --no-audit --no-fund --loglevel=error >/dev/null
  nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
  echo $! > parse-server.pid
  for _ in $(seq 60); do
    curl -sf http://127.0.0.1:1337/parse/health >/dev/null && { echo "parse-server running on 127.0.0.1:1337/parse"; exit 0; }
    sleep 1
  done
  cat parse-server.log; exit 1 ;;
stop)
  [ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2>/dev/null || true
  rm -f parse-server.pid ;;
esac
