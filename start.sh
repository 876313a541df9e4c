#!/usr/bin/env bash
# Builds the MIDlet, starts the licence stand-in on port 8080 and runs the game in MicroEmulator.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/LicenseServer.java 8080 &
server=$!
trap 'kill $server' EXIT
sleep 2
java -cp "target/WarriorPrince.jar:$(cat target/classpath.txt)" org.microemu.app.Main \
    --device org/microemu/device/resizable/device.xml --resizableDevice 240 320 \
    WarriorPrince --propertiesjad WarriorPrince.jad
