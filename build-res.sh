#!/bin/bash
# Called by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes into target/classes and builds R and target/resources.ap_ with
# Debian's aapt over src/main/res and the AARs' res.
set -e
cd "$(dirname "$0")"
res=()
pkgs=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
	if [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
aapt package -f -m --auto-add-overlay -A src/main/assets -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J target/generated-sources/r -F target/resources.ap_
# garridex/pushnews/Manifest.java is the app's own; aapt writes one per package
find target/generated-sources/r -name Manifest.java -delete
