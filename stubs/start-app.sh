#!/usr/bin/env bash
# Starts the app the way a phone would (Robolectric plays the device) against the stub server
# with the sample content in stubs/server/content, and prints what the main screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${PORT:-8089}"
java stubs/server/stubserver/StubServer.java "$PORT" stubs/server/content &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 50); do
    (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break
    sleep 0.2
done
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Deventos.server="http://127.0.0.1:$PORT"
