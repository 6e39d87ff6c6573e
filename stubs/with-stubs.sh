#!/usr/bin/env bash
# Starts the stand-ins in stubs/ (the local S3 and the election server, both over HTTPS with one
# certificate that the JVM is set to trust), runs the given command
# (a Maven call) with -Dstub.args holding the settings that point the app at them, then stops
# them. Their files (outbox, S3 store, logs) are under stubs/run/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
rm -rf "$run"
mkdir -p "$run"
trap 'kill $server $(cat "$run/s3/pid" 2>/dev/null) 2>/dev/null || true' EXIT
server=
bash "$here/s3/start.sh" "$run/s3"
python3 "$here/election-server/server.py" --outbox "$run/outbox.jsonl" --url-file "$run/server-url" \
  --cert "$run/s3/server-key.pem" > "$run/server.log" 2>&1 &
server=$!
for _ in $(seq 1 50); do [ -s "$run/server-url" ] && break; sleep 0.2; done
"$@" "-Dstub.args=-Dmva.server.url=$(cat "$run/server-url") -Dmva.outbox=$run/outbox.jsonl $(cat "$run/s3/jvm-args")"
