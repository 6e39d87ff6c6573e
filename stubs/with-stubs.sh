#!/usr/bin/env bash
# Starts the stand-ins in stubs/ (the election server and the local S3), runs the given command
# (a Maven call) with -Dstub.args holding the settings that point the app at them, then stops
# them. Their files (outbox, S3 store, logs) are under stubs/run/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
rm -rf "$run"
mkdir -p "$run"
python3 "$here/election-server/server.py" --outbox "$run/outbox.jsonl" --url-file "$run/server-url" > "$run/server.log" 2>&1 &
server=$!
trap 'kill $server $(cat "$run/s3/pid" 2>/dev/null) 2>/dev/null || true' EXIT
bash "$here/s3/start.sh" "$run/s3"
for _ in $(seq 1 50); do [ -s "$run/server-url" ] && break; sleep 0.2; done
"$@" "-Dstub.args=-Dmva.server.url=$(cat "$run/server-url") -Dmva.outbox=$run/outbox.jsonl $(cat "$run/s3/jvm-args")"
