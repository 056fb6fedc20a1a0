#!/usr/bin/env bash
# Stand-in of the app's backend for local runs and tests: makes what lets the app reach the
# stand-in by settings alone. In OUT_DIR it writes
#   server.p12     PKCS12 keystore, self-signed certificate for the app's host names  (-Dstub.keystore)
#   truststore.p12 PKCS12 truststore holding that certificate                         (-Djavax.net.ssl.trustStore)
#   server.crt     the certificate in PEM (for curl --cacert)
#   hosts          each host name mapped to 127.0.0.1                                  (-Djdk.net.hosts.file)
# Both stores use the password PASSWORD (default changeit). Nothing is redone when all four exist.
# Usage: make-tls.sh OUT_DIR [PASSWORD]
set -euo pipefail
out="${1:?usage: make-tls.sh OUT_DIR [PASSWORD]}"
pw="${2:-changeit}"
names=(field-app.example docs.example docs-server.example portal.example localhost)

if [[ -s "$out/server.p12" && -s "$out/truststore.p12" && -s "$out/server.crt" && -s "$out/hosts" ]]; then
  exit 0
fi
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt" "$out/hosts"

san="ip:127.0.0.1"
for n in "${names[@]}"; do san="dns:$n,$san"; done
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=field-app.example, O=backend stand-in" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass "$pw" -keypass "$pw" >/dev/null 2>&1
keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass "$pw" -file "$out/server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$out/server.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass "$pw" >/dev/null 2>&1
for n in "${names[@]}"; do echo "127.0.0.1 $n"; done > "$out/hosts"
