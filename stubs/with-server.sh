#!/bin/bash
# Starts the stand-in servers (stubs/StubServer.java) with the data file in $STUB_DATA
# (default stubs/data.json), runs the given command, stops the stand-in and exits with the
# command's status. Run from the project root: bash stubs/with-server.sh mvn -B test
cd "$(dirname "$0")/.." || exit 1
mkdir -p target/stubs
java stubs/StubServer.java "${STUB_DATA:-stubs/data.json}" target/stubs > target/stubs/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
    grep -q "stand-in servers up" target/stubs/server.log && break
    kill -0 $server 2>/dev/null || { cat target/stubs/server.log; exit 1; }
    sleep 0.5
done
"$@"
