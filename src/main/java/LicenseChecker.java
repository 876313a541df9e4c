/**
 * Checks a license on its own thread by sending the MIDlet's user and password app properties,
 * with fixed app, auth and partner parameters, to the game's server URL and comparing the reply
 * with the game's expected response. The result goes into the game's licenseStatus field, and on
 * success it also sets the next state and completion flag and calls setRunning(false).
 */
final class LicenseChecker extends Thread {
    private final GameCanvas game;

    LicenseChecker(GameCanvas game) {
        this.game = game;
    }

    public void run() {
        // 0 = checking, 1 = licensed, 2 = not licensed
        game.licenseStatus = 0;

        try {
            // If either property is missing, the check fails without contacting the server.
            if (WarriorPrince.instance.getAppProperty(game.userKey) == null || WarriorPrince.instance.getAppProperty(game.passwordKey) == null) {
                game.licenseStatus = 2;
            } else {
                String mParams[] = {
                        game.userKey + "=" + WarriorPrince.instance.getAppProperty(game.userKey),
                        game.appKeyName + "=" + "YOUR_APP_ID",
                        game.authKeyName + "=" + "YOUR_AUTH_KEY",
                        game.partnerKeyName + "=" + "YOUR_PARTNER_KEY",
                        game.passwordKey + "=" + WarriorPrince.instance.getAppProperty(game.passwordKey)
                };

                // Any exception here, including a null response reaching equals, is caught below
                // and counts as not licensed.
                String licenseResponse = HttpClient.sendRequest(game.serverUrl, mParams, (byte) 1);

                if (licenseResponse.equals(game.expectedResponse)) {
                    game.licenseStatus = 1;
                } else {
                    game.licenseStatus = 2;
                }
            }
        } catch (Exception ex) {
            System.out.println("Error : " + ex.toString());
            game.licenseStatus = 2;
        }

        if (game.licenseStatus == 1) {
            GameCanvas.updateStatus(game, 6);

            // A pending state of 22 becomes 6, and any other becomes 5.
            if (game.nextState == 22) {
                game.nextState = 6;
                game.completed = 0x01;
                GameCanvas.setRunning(false);
            } else {
                game.nextState = 5;
                game.completed = 0x01;
                GameCanvas.setRunning(false);
            }

            System.out.println("Process Completed");
        } else if (game.licenseStatus == 2) {
            System.out.println("Process Failed");
        }
    }

}
