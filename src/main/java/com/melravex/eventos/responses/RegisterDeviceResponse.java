package com.melravex.eventos.responses;

/**
 * The server's answer to a device registration; the app reads only that it succeeded.
 */
public class RegisterDeviceResponse {
}
