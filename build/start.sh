#!/usr/bin/env bash
# The start command: the backend stand-in and the app in its host, Robolectric (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/prepare.sh >/dev/null
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=.gen/test-classpath.txt >/dev/null
exec java -Xmx4g --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=.gen/tls/hosts \
  -Djavax.net.ssl.trustStore=.gen/tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dstub.keystore=.gen/tls/server.p12 -Dstub.keystorePassword=changeit \
  -cp "target/test-classes:target/classes:.gen/android-r.jar:.gen/test-config:$(cat .gen/test-classpath.txt)" \
  ru.galranix.specialist.host.HostSession "$@"
