-- Stand-in for the e-learning platform's database that DAO.ConexionMoodle reaches (login role
-- moodle): only the one table the code touches, mdl_user, with the two columns it names, where
-- UsuarioDAO writes the MD5 hex of a user's new password. scripts/db.sh loads it into the local
-- database moodle; the system property moodle.ip points ConexionMoodle at it.
CREATE TABLE mdl_user (
    username text PRIMARY KEY,
    password text
);
