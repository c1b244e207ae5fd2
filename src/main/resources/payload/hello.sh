#!/bin/sh
# Prints a greeting from Example Application.
echo "Hello from Example Application."
