#!/usr/bin/env bash
# Stand-in for Amazon S3, which can't be had here: starts s3proxy (org.gaul:s3proxy, served on
# Maven Central) on 127.0.0.1 over HTTPS with a filesystem store and the bucket "uploads.example".
# Usage: start.sh DIR. Makes its keystore, truststore and a PEM of its certificate and key (which
# the election server stand-in serves too) in DIR, keeps the objects under
# DIR/store/uploads.example/, writes its process id to DIR/pid and, to DIR/jvm-args, the settings
# that point the app's unchanged AWS SDK at it (a regions override file and the truststore).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=$(mkdir -p "$1" && cd "$1" && pwd)
mkdir -p "$dir/store/uploads.example"
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
keytool -genkeypair -alias s3local -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=127.0.0.1" \
  -ext "SAN=ip:127.0.0.1,dns:localhost" -keystore "$dir/server.p12" -storetype PKCS12 \
  -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias s3local -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias s3local -file "$dir/server.pem" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
openssl pkcs12 -in "$dir/server.p12" -passin pass:changeit -nodes -out "$dir/server-key.pem" 2>/dev/null
keys=$(sed -n 's:.*name="aws_keys">\(.*\)</string>.*:\1:p' "$here/../../src/main/res/values/strings.xml")
secret=$(sed -n 's:.*name="aws_secret">\(.*\)</string>.*:\1:p' "$here/../../src/main/res/values/strings.xml")
cat > "$dir/s3proxy.conf" <<CONF
s3proxy.secure-endpoint=https://127.0.0.1:$port
s3proxy.keystore-path=$dir/server.p12
s3proxy.keystore-password=changeit
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=$keys
s3proxy.credential=$secret
jclouds.provider=filesystem
jclouds.filesystem.basedir=$dir/store
CONF
cat > "$dir/logback.xml" <<'CONF'
<configuration>
  <appender name="OUT" class="ch.qos.logback.core.ConsoleAppender">
    <encoder><pattern>%d %level %logger{20} %msg%n</pattern></encoder>
  </appender>
  <root level="INFO"><appender-ref ref="OUT"/></root>
</configuration>
CONF
cat > "$dir/regions.xml" <<CONF
<XML><Regions>
  <Region><Name>ap-south-1</Name><Domain>amazonaws.com</Domain>
    <Endpoint><ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https><Hostname>127.0.0.1:$port</Hostname></Endpoint></Region>
  <Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain></Region>
</Regions></XML>
CONF
mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$dir/cp.txt" > "$dir/mvn.log" 2>&1
java -Dlogback.configurationFile="$dir/logback.xml" -cp "$(cat "$dir/cp.txt")" org.gaul.s3proxy.Main \
  --properties "$dir/s3proxy.conf" > "$dir/s3proxy.log" 2>&1 &
echo $! > "$dir/pid"
for _ in $(seq 1 120); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then break; fi
  sleep 0.5
done
echo "-Dcom.amazonaws.regions.RegionUtils.fileOverride=$dir/regions.xml -Djavax.net.ssl.trustStore=$dir/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 -Dmva.s3.store=$dir/store" > "$dir/jvm-args"
echo "s3 stand-in on https://127.0.0.1:$port, store $dir/store"
